/*
 * Feeds keypad keys to a grid. The public items list supplies KeyItem entries, and getView fills a
 * recycled or newly inflated cell with the key's label, or with its icon for the localized delete
 * and clear keys. items may be set or replaced directly, and nothing here calls
 * notifyDataSetChanged, so callers must do that themselves for the grid to redraw.
 */
package sylanix.billing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yunos.tv.baodian.view.VerificationCodeView;

import java.util.List;

public final class KeypadAdapter extends BaseAdapter {
	private Context		context;
	/**
	 * A null list is treated as empty by getCount and getItem.
	 */
	public List<VerificationCodeView.KeyItem>	items;
	private LayoutInflater	inflater;

	public KeypadAdapter(Context ctx) {
		this.context = ctx;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final int getCount() {
		if (this.items != null) {
			return this.items.size();
		}
		return 0;
	}

	public final Object getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		if ((this.items != null) && (position < this.items.size())) {
			return this.items.get(position);
		}
		return null;
	}

	public final long getItemId(int position) {
		// Uses the position as the id, so ids follow list order rather than the keys themselves.
		return position;
	}

	@SuppressLint("NewApi")
	public final View getView(int position, View convertView, ViewGroup viewGroup) {
		View mainView = convertView;
		if (mainView == null) {
			// Inflated with no parent, so the root's XML layout parameters are dropped.
			mainView = this.inflater.inflate(ResourceUtils.getResourceId(this.context, "ali_de_bd_ime_grid_item", "layout"), null);
		}
		// Resource ids are looked up by name on every bind rather than cached.
		TextView tvLabel = (TextView) mainView.findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_ime_text_num", "id"));
		ImageView imgIcon = (ImageView) mainView.findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_ime_icon", "id"));
		VerificationCodeView.KeyItem item = (VerificationCodeView.KeyItem) getItem(position);
		tvLabel.setText(item.label);

		// Keys labelled with the localized "delete" or "clear" strings show item.iconId as an image
		// resource instead of text. Both views' visibility is set every time, because a recycled
		// view may still carry the other key type's state.
		if (item.label.equals(this.context.getResources().getString(ResourceUtils.getResourceId(this.context, "delete", "string")))
				|| item.label.equals(this.context.getResources().getString(ResourceUtils.getResourceId(this.context, "clear", "string")))) {
			imgIcon.setImageResource(item.iconId);
			tvLabel.setVisibility(View.GONE);
			imgIcon.setVisibility(View.VISIBLE);
		} else {
			imgIcon.setVisibility(View.GONE);
			tvLabel.setVisibility(View.VISIBLE);
		}

		return mainView;
	}
}
