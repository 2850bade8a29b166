/*
 * Scales red, green and blue by 1.2, 0.9, 1.1 and adds 20: grey 100 becomes (140, 110, 130).
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Rose: a pink tint.
 */
public class EffectListener18 extends NoneEffectListener {
    public EffectListener18(PhotoEditActivity activity) {
        super(activity, scale(1.2f, 0.9f, 1.1f, 20f));
    }
}
