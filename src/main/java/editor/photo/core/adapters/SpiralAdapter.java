/*
 * Binds a list of asset file names to thumbnail holders, decoding the named image from the
 * spiralimages asset folder each time a row is bound.
 */
package editor.photo.core.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import garritia.ghtpho.toeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows each assets/spiralimages/NAME as a thumbnail.
 */
public class SpiralAdapter extends RecyclerView.Adapter<SpiralAdapter.ThumbHolder> {
    public Context context;
    public ArrayList<String> spiralNames;

    public SpiralAdapter(Context context, ArrayList<String> spiralNames) {
        this.context = context;
        this.spiralNames = spiralNames;
    }

    /**
     * One item_thumb view; StickerAdapter uses it too.
     */
    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public ThumbHolder(ViewGroup parent) {
            // Inflated without attaching, since RecyclerView adds the row itself; the layout must
            // contain an ImageView with id item_thumb.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false));
            thumb = itemView.findViewById(R.id.item_thumb);
        }
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbHolder(parent);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        // The stream is opened and decoded on the calling thread at every bind and closed by the
        // try block; a missing asset only prints its stack trace and the thumb is not set.
        try (InputStream stream = context.getAssets().open("spiralimages/" + spiralNames.get(position))) {
            holder.thumb.setImageDrawable(Drawable.createFromStream(stream, null));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return spiralNames.size();
    }
}
