/*
 * Passes a saturation of 2, pushing each colour twice as far from its grey luminance.
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Vivid: saturation doubled.
 */
public class EffectListener7 extends NoneEffectListener {
    public EffectListener7(PhotoEditActivity activity) {
        super(activity, saturation(2f));
    }
}
