/*
 * Feeds a list view from an array of names, showing each row as the full name beside a square
 * letter tile built from the name's first character. Positions index the array directly, and
 * getItem and getItemId both return the position itself. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package org.welneto.newIPTV.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import org.welneto.newIPTV.R;

public class Adapter_List_m3u extends BaseAdapter {
    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;
    private Activity activity;
    private String[] nome;

    public Adapter_List_m3u(Activity context, String[] nome) {
        this.activity = context;
        this.nome = nome;
        inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count is the array length, so an empty array shows no rows.
        return this.nome.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // Only a fresh row is inflated and has its child views looked up; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_row_m3u_lists, null);
            holder = new ViewHolder();
            holder.image = (ImageView) vi.findViewById(R.id.thumbnail);
            holder.text = (TextView) vi.findViewById(R.id.title);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        ImageView image = holder.image;
        ColorGenerator generator = ColorGenerator.DEFAULT;
        // A new random color is drawn on every call, so a row's tile can change color each time it
        // is rebound while scrolling.
        int color1 = generator.getRandomColor();
        TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().withBorder(4).endConfig().rect();
        // Takes the first character as it stands, a leading space included, so "Canais" gives "C".
        // An empty name throws StringIndexOutOfBoundsException, so names must be non-empty.
        String firstletter = this.nome[position].substring(0, 1);
        TextDrawable ic1 = builder.build(firstletter, color1);
        image.setBackground(ic1);
        TextView text = holder.text;
        text.setText(this.nome[position]);
        return vi;
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView text;

        public ViewHolder() {
        }
    }
}
