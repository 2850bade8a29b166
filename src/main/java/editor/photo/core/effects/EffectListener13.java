/*
 * Scales red down and blue up by a fifth: grey (200, 200, 200) becomes (160, 200, 240).
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Cool: less red, more blue.
 */
public class EffectListener13 extends NoneEffectListener {
    public EffectListener13(PhotoEditActivity activity) {
        super(activity, scale(0.8f, 1f, 1.2f, 0f));
    }
}
