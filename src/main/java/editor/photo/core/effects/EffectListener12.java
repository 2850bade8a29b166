/*
 * Scales red up and blue down by a fifth: grey (200, 200, 200) becomes (240, 200, 160).
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Warm: more red, less blue.
 */
public class EffectListener12 extends NoneEffectListener {
    public EffectListener12(PhotoEditActivity activity) {
        super(activity, scale(1.2f, 1f, 0.8f, 0f));
    }
}
