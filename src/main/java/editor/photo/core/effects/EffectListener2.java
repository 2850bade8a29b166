/*
 * Each row mixes all three inputs with weights summing to 1.351, 1.203 and 0.937: grey 100 becomes
 * about (135, 120, 94).
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Sepia: brown tones.
 */
public class EffectListener2 extends NoneEffectListener {
    public EffectListener2(PhotoEditActivity activity) {
        super(activity, rows(0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0, 0.272f, 0.534f, 0.131f, 0));
    }
}
