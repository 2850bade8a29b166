/*
 * Binds a list of drawable resource ids to thumbnail rows, one per id, creating each row through
 * SpiralAdapter's holder.
 */
package editor.photo.core.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows each sticker drawable as a thumbnail.
 */
public class StickerAdapter extends RecyclerView.Adapter<SpiralAdapter.ThumbHolder> {
    public Context context;
    public ArrayList<Integer> stickerResIds;

    public StickerAdapter(Context context, ArrayList<Integer> stickerResIds) {
        this.context = context;
        this.stickerResIds = stickerResIds;
    }

    @Override
    public SpiralAdapter.ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpiralAdapter.ThumbHolder(parent);
    }

    @Override
    public void onBindViewHolder(SpiralAdapter.ThumbHolder holder, int position) {
        // Each entry must be a valid drawable resource id; the image is set straight from
        // resources at every bind, with no file decoding.
        holder.thumb.setImageResource(stickerResIds.get(position));
    }

    @Override
    public int getItemCount() {
        return stickerResIds.size();
    }
}
