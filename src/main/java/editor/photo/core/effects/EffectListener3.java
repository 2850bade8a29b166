/*
 * Negates every channel and adds 255, so red 55 becomes 200 and black becomes white.
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Invert: each channel turned into 255 minus itself.
 */
public class EffectListener3 extends NoneEffectListener {
    public EffectListener3(PhotoEditActivity activity) {
        super(activity, scale(-1f, -1f, -1f, 255f));
    }
}
