/*
 * Row weights sum to 1.35, 1.0 and 0.35 with offsets 30 and 20: grey 100 becomes (165, 120, 35).
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Gold: grey tones tinted gold.
 */
public class EffectListener17 extends NoneEffectListener {
    public EffectListener17(PhotoEditActivity activity) {
        super(activity, rows(0.4f, 0.8f, 0.15f, 30f, 0.3f, 0.6f, 0.1f, 20f, 0.1f, 0.2f, 0.05f, 0));
    }
}
