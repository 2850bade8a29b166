/*
 * Red output reads blue input and blue output reads red, green unchanged: (200, 150, 100) becomes
 * (100, 150, 200).
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Swap: red and blue change places.
 */
public class EffectListener15 extends NoneEffectListener {
    public EffectListener15(PhotoEditActivity activity) {
        super(activity, rows(0, 0, 1f, 0, 0, 1f, 0, 0, 1f, 0, 0, 0));
    }
}
