/*
 * Binds app entries to rows of name and logo; each bind clears the old logo, tags the ImageView
 * with the new logo address and starts a LogoTask for it. When the download ends, the task
 * compares the tag with its own address, so a row that has since been recycled for another app
 * keeps the newer logo.
 */
package lib.app.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import garritia.ghtpho.toeditor.Model.RadioModel;
import garritia.ghtpho.toeditor.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows each app's name and its logo, which is loaded off the main thread from app_logo.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {
    public Context context;
    public ArrayList<RadioModel> apps;

    public AppListAdapter(Context context, ArrayList<RadioModel> apps) {
        this.context = context;
        this.apps = apps;
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView name;

        public AppHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.item_app_logo);
            name = itemView.findViewById(R.id.item_app_name);
        }
    }

    /**
     * Fetches a logo and shows it, unless the view has been bound to another app meanwhile.
     */
    public static class LogoTask extends AsyncTask<Void, Void, Bitmap> {
        public ImageView logo;
        public String url;

        public LogoTask(ImageView logo, String url) {
            this.logo = logo;
            this.url = url;
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            // Any failure, including a null or malformed address, prints the stack trace and
            // yields null, which leaves the logo blank.
            try (InputStream in = new URL(url).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // Example: a row bound to app A and then to app B holds B's address as its tag, so A's
            // late bitmap is dropped.
            if (bitmap != null && url.equals(logo.getTag())) {
                logo.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        RadioModel app = apps.get(position);
        holder.name.setText(app.getAppName());
        // Clearing first keeps a recycled row from showing the previous app's logo while the new
        // one loads.
        holder.logo.setImageDrawable(null);
        holder.logo.setTag(app.getAppLogo());
        // The thread pool lets several logos download at once instead of one after another on
        // AsyncTask's serial executor.
        new LogoTask(holder.logo, app.getAppLogo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
