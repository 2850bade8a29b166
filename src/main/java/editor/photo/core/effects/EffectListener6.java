/*
 * Computes 1.5 times each channel minus 64, which leaves 128 fixed: 200 becomes 236, 40 clamps to
 * 0.
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Contrast: channels stretched away from the middle.
 */
public class EffectListener6 extends NoneEffectListener {
    public EffectListener6(PhotoEditActivity activity) {
        super(activity, scale(1.5f, 1.5f, 1.5f, -64f));
    }
}
