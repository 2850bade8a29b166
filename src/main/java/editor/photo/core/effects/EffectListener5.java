/*
 * Multiplies each channel by 0.6 with no offset, so 200 becomes 120 and black stays black.
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Dark: every channel scaled to 60%.
 */
public class EffectListener5 extends NoneEffectListener {
    public EffectListener5(PhotoEditActivity activity) {
        super(activity, scale(0.6f, 0.6f, 0.6f, 0f));
    }
}
