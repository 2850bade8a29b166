/*
 * Keeps red as it is and zeroes the rest: (200, 150, 100) becomes (200, 0, 0).
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Red: only the red channel is kept.
 */
public class EffectListener9 extends NoneEffectListener {
    public EffectListener9(PhotoEditActivity activity) {
        super(activity, scale(1f, 0f, 0f, 0f));
    }
}
