package com.example.slidingtab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.my.stylsihtext.fencyart.fencyfont.fencytext.ShareUtils;
import com.vanniktech.emoji.EmojiTextView;

import latest.extremegedget.myphotokeyboard.R;

/**
 * The cell count comes from the array passed in, but each cell's text comes from
 * ShareUtils.celebrationItems at the same position. celebrationItems must therefore have at least as many
 * entries as that array.
 */
public class ArtGridAdapter2 extends BaseAdapter {

    Context context;
    private LayoutInflater inflater=null;
    private String[] texts;
    public ArtGridAdapter2(Context context, String[] texts) {
        this.context = context;
        this.texts = texts;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return texts.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class EmojiViewHolder{
        public FrameLayout frame;
        private EmojiTextView emojiText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;


        final EmojiViewHolder holder = new EmojiViewHolder();

        rowView = inflater.inflate(R.layout.custom_text_view_raw, null);
        holder.frame= rowView.findViewById(R.id.frme);
        int height = holder.frame.getHeight();
        int width=holder.frame.getWidth();
        holder.emojiText=rowView.findViewById(R.id.textView) ;
        holder.emojiText.setHeight(height);
        holder.emojiText.setWidth(width);

        rowView.setTag(holder);
        // Indexed by grid position, so a position past the end of celebrationItems throws.
        holder.emojiText.setText(ShareUtils.celebrationItems[position], null);
        return rowView;



    }

}
