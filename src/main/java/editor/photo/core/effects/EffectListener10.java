/*
 * Keeps green as it is and zeroes the rest: (200, 150, 100) becomes (0, 150, 0).
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Green: only the green channel is kept.
 */
public class EffectListener10 extends NoneEffectListener {
    public EffectListener10(PhotoEditActivity activity) {
        super(activity, scale(0f, 1f, 0f, 0f));
    }
}
