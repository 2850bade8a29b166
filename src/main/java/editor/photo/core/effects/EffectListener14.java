/*
 * Mixes each output from all three inputs plus offsets: grey 100 becomes red 120, green 110, blue
 * 80.
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Vintage: faded warm tones.
 */
public class EffectListener14 extends NoneEffectListener {
    public EffectListener14(PhotoEditActivity activity) {
        super(activity, rows(0.6f, 0.3f, 0.1f, 20f, 0.2f, 0.7f, 0.1f, 10f, 0.2f, 0.1f, 0.5f, 0));
    }
}
