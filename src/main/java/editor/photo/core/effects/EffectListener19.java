/*
 * All three rows are equal, so output is grey: 1.6 times the weighted sum minus 80, so grey 100
 * gives 80, 200 gives 240, 50 clamps to 0.
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Mono+: grey with high contrast.
 */
public class EffectListener19 extends NoneEffectListener {
    public EffectListener19(PhotoEditActivity activity) {
        super(activity, rows(0.48f, 0.94f, 0.18f, -80f, 0.48f, 0.94f, 0.18f, -80f, 0.48f, 0.94f, 0.18f, -80f));
    }
}
