/*
 * Keeps blue as it is and zeroes the rest: (200, 150, 100) becomes (0, 0, 100).
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Blue: only the blue channel is kept.
 */
public class EffectListener11 extends NoneEffectListener {
    public EffectListener11(PhotoEditActivity activity) {
        super(activity, scale(0f, 0f, 1f, 0f));
    }
}
