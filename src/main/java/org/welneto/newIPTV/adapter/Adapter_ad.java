package org.welneto.newIPTV.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

import org.welneto.newIPTV.R;
import org.welneto.newIPTV.app.AppController;
import org.welneto.newIPTV.model.Movie_ad;

public class Adapter_ad extends BaseAdapter {
    private static final String ADMOB_PUBLISHER_ID = "ca-app-pub-0000000000000000/0000000000";
    private static LayoutInflater inflater = null;
    private Filter filtro;
    /**
     * Holds the latest filter matches; after a non-empty result is published, this field and
     * movieItems refer to the same list.
     */
    private List<Movie_ad> novosItens;
    /**
     * The rows currently shown: getCount, getItem and getView all read this list.
     */
    private List<Movie_ad> movieItems;
    // The whole list given at creation: each search starts from it, and an empty one restores it.
    private List<Movie_ad> todosItens;
    private Activity activity;
    /**
     * Taken from the AppController singleton when the adapter is built, so that application object
     * must already exist.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public Adapter_ad(Activity activity, List<Movie_ad> movieItems) {
        this.activity = activity;
        this.movieItems = movieItems;
        // Both fields start as the same list reference, so the shown items and the searched items
        // match until a search replaces movieItems.
        this.todosItens = movieItems;
        inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.movieItems.size();
    }

    @Override
    public Object getItem(int location) {
        return this.movieItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new Filter is built on each call. Filtering always searches the whole list given at
     * creation, and an empty query shows all of it again.
     */
    public Filter getFilter() {
        this.filtro = new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults filtroResultado = new Filter.FilterResults();
                // A null or empty query returns the whole list.
                if (constraint == null || constraint.length() == 0) {
                    filtroResultado.values = Adapter_ad.this.todosItens;
                    filtroResultado.count = Adapter_ad.this.todosItens.size();
                } else {
                    Adapter_ad.this.activity.getSharedPreferences("local", Activity.MODE_PRIVATE).getString("local", null);
                    Adapter_ad.this.novosItens = new ArrayList<>();
                    // Matching is a case-insensitive substring test on the title first and on the
                    // genre only if the title misses, so each item is added at most once. For
                    // example, query "news" matches a title "World News" or a genre "News".
                    for (Movie_ad p : Adapter_ad.this.todosItens) {
                        if (p.getTitle().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            Adapter_ad.this.novosItens.add(p);
                        } else if (p.getGenero().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            Adapter_ad.this.novosItens.add(p);
                        }
                    }
                    filtroResultado.values = Adapter_ad.this.novosItens;
                    filtroResultado.count = Adapter_ad.this.novosItens.size();
                }
                return filtroResultado;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults resultado) {
                String nenhum = Adapter_ad.this.activity.getResources().getString(R.string.nenhum);
                // With no matches the current rows stay as they were, and only a toast with the
                // "nenhum" string is shown.
                if (resultado.count == 0) {
                    Toast.makeText(Adapter_ad.this.activity, nenhum, Toast.LENGTH_SHORT).show();
                    Adapter_ad.this.notifyDataSetInvalidated();
                    return;
                }
                // Only a non-empty result replaces the displayed list.
                Adapter_ad.this.movieItems = (List<Movie_ad>) resultado.values;
                Adapter_ad.this.notifyDataSetChanged();
                Adapter_ad.this.novosItens = (List<Movie_ad>) resultado.values;
                Adapter_ad.this.notifyDataSetChanged();
                int count = Adapter_ad.this.novosItens.size();
                String msg = Integer.toString(count);
                String result = Adapter_ad.this.activity.getResources().getString(R.string.result);
                String result2 = Adapter_ad.this.activity.getResources().getString(R.string.result2);
                // A count of 1 pairs with the result string and 2 or more with result2. For
                // example, 3 matches give a toast reading "3 " followed by result2.
                if (count <= 1) {
                    Toast.makeText(Adapter_ad.this.activity, msg + " " + result, Toast.LENGTH_SHORT).show();
                } else if (count >= 2) {
                    Toast.makeText(Adapter_ad.this.activity, msg + " " + result2, Toast.LENGTH_SHORT).show();
                }
            }
        };
        return this.filtro;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // A fresh row is inflated and its views are looked up once; recycled rows reuse the holder
        // in their tag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_row_ads, null);
            holder = new ViewHolder();
            holder.image = (NetworkImageView) vi.findViewById(R.id.thumbnail);
            holder.title = (TextView) vi.findViewById(R.id.title);
            holder.genre = (TextView) vi.findViewById(R.id.genre);
            holder.anuncio = (TextView) vi.findViewById(R.id.tvad);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        TextView title = holder.title;
        TextView genre = holder.genre;
        NetworkImageView thumbNail = holder.image;
        Movie_ad m = this.movieItems.get(position);
        // The image loader fetches this address, so a recycled row switches to this item's image.
        thumbNail.setImageUrl(m.getImagem(), this.imageLoader);
        title.setText(m.getTitle());
        genre.setText(m.getGenero());
        return vi;
    }

    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    public static class ViewHolder {
        public TextView anuncio;
        public TextView genre;
        public NetworkImageView image;
        public TextView title;

        public ViewHolder() {
        }
    }
}
