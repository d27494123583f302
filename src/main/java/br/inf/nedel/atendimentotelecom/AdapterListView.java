package br.inf.nedel.atendimentotelecom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter of ItemListView rows for the lists and spinners of the screens. Each row shows the item
 * text beside its icon; an icon of 0 shows no image.
 */
public class AdapterListView extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ItemListView> itens;

	public AdapterListView(Context context, ArrayList<ItemListView> itens) {
		this.itens = itens;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return itens.size();
	}

	public ItemListView getItem(int position) {
		return itens.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_list, parent, false);
		}
		ItemListView item = itens.get(position);
		((TextView) view.findViewById(R.id.text)).setText(item.getTexto());
		ImageView imagem = (ImageView) view.findViewById(R.id.imagemview);
		if (item.getIconeRid() == 0) {
			imagem.setImageDrawable(null);
		} else {
			imagem.setImageResource(item.getIconeRid());
		}
		return view;
	}
}
