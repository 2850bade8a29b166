/*
 * Passes a zero-saturation matrix, so each pixel becomes its grey luminance with red, green and
 * blue equal.
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Grey: no colour saturation.
 */
public class EffectListener1 extends NoneEffectListener {
    public EffectListener1(PhotoEditActivity activity) {
        super(activity, saturation(0f));
    }
}
