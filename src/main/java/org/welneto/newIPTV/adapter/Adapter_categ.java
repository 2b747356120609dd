/*
 * Feeds a list view from an array of category names, showing each row as the name beside a square
 * tile lettered with its first non-space character in a random color. It inflates the
 * list_row_favs layout and recycles rows through a ViewHolder kept as the view's tag. getItem and
 * getItemId both return the position.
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

public class Adapter_categ extends BaseAdapter {
    /**
     * Static, so constructing any adapter of this class replaces the inflater that all instances
     * share.
     */
    private static LayoutInflater inflater = null;
    private Activity activity;
    private String[] nome;

    public Adapter_categ(Activity context, String[] nome) {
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
        // Only a fresh row is inflated and looked up; a recycled row takes its holder from the
        // tag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_row_favs, null);
            holder = new ViewHolder();
            holder.image = (ImageView) vi.findViewById(R.id.thumbnail);
            holder.text = (TextView) vi.findViewById(R.id.title);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        ImageView image = holder.image;
        ColorGenerator generator = ColorGenerator.DEFAULT;
        // A new random color is drawn on every call, so a tile's color can change each time the
        // row is rebound.
        int color1 = generator.getRandomColor();
        TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().withBorder(4).endConfig().rect();
        // Space characters are stripped before the first character is taken, so " Esportes" gives
        // "E". Only the space character is removed, not tabs, and a name that is empty or all
        // spaces throws StringIndexOutOfBoundsException.
        String firstletter = this.nome[position].replaceAll(" ", "").substring(0, 1);
        TextDrawable ic1 = builder.build(firstletter, color1);
        image.setBackground(ic1);
        TextView text = holder.text;
        image.setBackground(ic1);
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
