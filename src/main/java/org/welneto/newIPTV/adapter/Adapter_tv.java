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
import org.welneto.newIPTV.model.Movie_tv;

public class Adapter_tv extends BaseAdapter {

	private Activity activity;
	private List<Movie_tv> movieItems;
	private List<Movie_tv> novosItens;
	// The whole list given at creation: each search starts from it, and an empty one restores it.
	private List<Movie_tv> todosItens;
    private Filter filtro;
    private static final String ADMOB_PUBLISHER_ID = "ca-app-pub-0000000000000000/0000000000";
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	private static LayoutInflater inflater = null;


	public Adapter_tv(Activity activity, List<Movie_tv> movieItems) {
		this.activity = activity;
		this.movieItems = movieItems;
		this.todosItens = movieItems;

		// The inflater is static, so each new adapter overwrites it with one from its own
		// activity; getView depends on a constructor having run first.
		inflater = (LayoutInflater) this.activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	

	@Override
	public int getCount() {
		return movieItems.size();
	}

	@Override
	public Object getItem(int location) {
		return movieItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the current, possibly filtered, list, so an item's id changes when
		// filtering moves it.
		return position;
	}


    /**
     * Each call builds a new Filter. Android runs performFiltering off the main thread and
     * publishResults on it, which is why only publishResults changes movieItems and notifies the
     * list.
     */
    public Filter getFilter(){

        filtro = new Filter(){

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults filtroResultado = new FilterResults();
                if (constraint == null || constraint.length() == 0) {

                    filtroResultado.values = todosItens;
                    filtroResultado.count = todosItens.size();

                } else {

                    activity.getSharedPreferences("local", Activity.MODE_PRIVATE).getString("local", null);
                    novosItens = new ArrayList<Movie_tv>();

                    for (Movie_tv p: todosItens) {

                        // The match is a case-insensitive substring test on the title, then on the
                        // genre. The else-if adds an item once even when both fields match. For
                        // example, query "news" against the title "Morning News" tests "NEWS"
                        // inside "MORNING NEWS" and adds the item.
                        if (p.getTitle().toUpperCase().contains(constraint.toString().toUpperCase()))
                            novosItens.add(p);
                        else if (p.getGenero().toUpperCase().contains(constraint.toString().toUpperCase()))
                            novosItens.add(p);
                    }


                    filtroResultado.values = novosItens;
                    filtroResultado.count = novosItens.size();
                }
                return filtroResultado;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults resultado) {
                final String nenhum = activity.getResources().getString(R.string.nenhum);
                // With no matches movieItems is left unchanged, so the previous rows stay listed
                // and only the toast reports the empty result.
                if (resultado.count == 0) {

                    Toast.makeText(activity, nenhum, Toast.LENGTH_SHORT).show();
                    notifyDataSetInvalidated();

                } else {

                    movieItems = (List<Movie_tv>)resultado.values;
                    notifyDataSetChanged();
                    novosItens = (List<Movie_tv>)resultado.values;
                    notifyDataSetChanged();
                    int count = novosItens.size();
                    String  numero = Integer.toString(count);
                    final String result = activity.getResources().getString(R.string.result);
                    final String result2 = activity.getResources().getString(R.string.result2);

                    // The count picks the wording. Count 1 gives "1 " plus result, and 3 gives "3
                    // " plus result2. Zero never reaches here, because it took the first branch.
                    if(count <= 1)
                        Toast.makeText(activity, numero + " " + result, Toast.LENGTH_SHORT).show();
                    else if(count >= 2)
                        Toast.makeText(activity, numero + " " + result2, Toast.LENGTH_SHORT).show();

                }

            }

        };

        return filtro;
    }
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		View vi = convertView;
		
		// Only a fresh row is inflated and searched for its child views; a recycled row already
		// carries its holder as its tag.
		if(convertView==null) {

			vi = inflater.inflate(R.layout.list_row_tops, null);

            ViewHolder holder = new ViewHolder();

            holder.image = (NetworkImageView) vi.findViewById(R.id.thumbnail);
            holder.title = (TextView) vi.findViewById(R.id.title);
            holder.genre = (TextView) vi.findViewById(R.id.genre);
            holder.anuncio = (TextView) vi.findViewById(R.id.tvad);
            
            vi.setTag(holder);
        }

        
        ViewHolder hold = (ViewHolder) vi.getTag();

        
        TextView title = hold.title;
        TextView genre = hold.genre;

        NetworkImageView thumbNail = hold.image;

        // The position indexes the filtered movieItems, so it must be below getCount().
        Movie_tv m = movieItems.get(position);

        // The thumbnail is fetched through the ImageLoader shared from AppController.
        thumbNail.setImageUrl(m.getImagem(), imageLoader);

        title.setText(m.getTitle());

        String genero = m.getGenero() ;

        genre.setText(genero);

        return vi;
	}

        /**
         * Holds the child views found when a row is inflated, kept as that row's tag.
         */
        public static class ViewHolder {

            public NetworkImageView image;
            public TextView title;
            public TextView genre;
            public TextView anuncio;
        }
	

}
