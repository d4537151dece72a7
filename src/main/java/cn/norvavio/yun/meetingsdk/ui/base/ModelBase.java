package cn.norvavio.yun.meetingsdk.ui.base;

/**
 * The data side of a screen: requests and caches for the view model that owns it. onDestroy
 * drops the reference to the view model.
 */
public class ModelBase<VM> {
    protected VM viewModel;

    public ModelBase(VM viewModel) {
        this.viewModel = viewModel;
    }

    public void onDestroy() {
        viewModel = null;
    }
}
