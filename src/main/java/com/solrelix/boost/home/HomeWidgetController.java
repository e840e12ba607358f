package com.solrelix.boost.home;

import android.view.View;

import com.solrelix.boost.R;
import com.solrelix.boost.function.newsfeed.NewsFeedManager;
import com.solrelix.boost.home.tab.HomePresenter;

/**
 * The widgets of the home screen's title bar: the news icon shows while the news feed is
 * available and a tap on it goes to the presenter.
 */
public class HomeWidgetController {

    private final HomePresenter presenter;
    private final ViewRefresher viewRefresher = new ViewRefresher();

    public HomeWidgetController(HomePresenter presenter) {
        this.presenter = presenter;
    }

    public ViewRefresher getViewRefresher() {
        return viewRefresher;
    }

    public class ViewRefresher {

        public void refresh() {
            View newsIcon = presenter.findView(R.id.home_page_title_icon_news);
            newsIcon.setOnClickListener(presenter);
            newsIcon.setVisibility(NewsFeedManager.getInstance().isAvailable() ? View.VISIBLE : View.GONE);
        }
    }
}
