/*
 * Computes 0.6 times each channel plus 80, squeezing the range: black becomes 80, white becomes
 * 233.
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Fade: contrast lowered towards a light grey.
 */
public class EffectListener8 extends NoneEffectListener {
    public EffectListener8(PhotoEditActivity activity) {
        super(activity, scale(0.6f, 0.6f, 0.6f, 80f));
    }
}
