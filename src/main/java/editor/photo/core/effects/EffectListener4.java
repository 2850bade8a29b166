/*
 * Adds 60 to each channel without scaling; values clamp at 255, so 220 becomes 255.
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Bright: every channel raised by 60.
 */
public class EffectListener4 extends NoneEffectListener {
    public EffectListener4(PhotoEditActivity activity) {
        super(activity, scale(1f, 1f, 1f, 60f));
    }
}
