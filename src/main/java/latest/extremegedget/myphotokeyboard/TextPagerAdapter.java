/*
 * Pager adapter that turns a list of TextViews into pages. Each page is inflated from
 * pager_list_items and shows only the text copied from the TextView at its position; the listed
 * TextViews themselves are only read.
 */
package latest.extremegedget.myphotokeyboard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

class TextPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private List<TextView> labels;

    public TextPagerAdapter(List<TextView> labels, Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.labels = labels;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View page = inflater.inflate(R.layout.pager_list_items, container, false);
        TextView textLabel = page.findViewById(R.id.image_name);
        textLabel.setText("" + labels.get(position).getText().toString());
        // The page is added here and returned as the key, so isViewFromObject can match it by
        // identity and destroyItem can remove it later.
        container.addView(page);

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }

}
