/*
 * Green output weighs inputs by 1.6 and adds 40, others by 0.5: grey 100 becomes (50, 200, 50).
 */
package editor.photo.core.effects;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Night: a green night-vision look.
 */
public class EffectListener16 extends NoneEffectListener {
    public EffectListener16(PhotoEditActivity activity) {
        super(activity, rows(0.1f, 0.4f, 0, 0, 0.3f, 1f, 0.3f, 40f, 0, 0.4f, 0.1f, 0));
    }
}
