/*
 * An abstract single-column article list read from the tuijArticleList endpoint. A response that
 * passes API.filterJson is parsed, handed to the subclass's setItemType, and then returned to the
 * base class for display. Tapping a row opens ArticleDetailsActivity for that article. dataTab is
 * left for subclasses to set.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.tieniu.adapter.Knowledge18ListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.ArticleTabList;
import cn.melvirio.tieniu.bean.Knowledge18List;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.ArticleDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class Knowledge18ListFragment extends BaseRecyclerFragment<Knowledge18List>
        implements BaseQuickAdapter.OnItemClickListener {

    protected ArticleTabList dataTab;

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<Knowledge18List, BaseViewHolder> initAdapter() {
        Knowledge18ListAdapter mAdapter = new Knowledge18ListAdapter(dataList);
        // The fragment registers itself as the click listener, so taps arrive in onItemClick
        // below.
        mAdapter.setOnItemClickListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.tuijArticleList;
    }

    @Override
    public List<Knowledge18List> filterResponse(String result) {
        if (API.filterJson(result)) {
            List<Knowledge18List> datas = API.parseJson(result, Knowledge18List.class);
            // setItemType runs on the freshly parsed page before it is returned, so subclasses can
            // set each item's view type ahead of display.
            setItemType(datas);
            return datas;
        }
        return null;
    }

    protected abstract void setItemType(List<Knowledge18List> datas);

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!FastClickUtil.isFastClick()) {
            // Rapid repeat taps are ignored; otherwise the tapped item's id is sent as the "id"
            // extra.
            Knowledge18List item = dataList.get(position);
            startActivity(new Intent(mActivity, ArticleDetailsActivity.class).putExtra("id", item.id));
        }
    }
}
