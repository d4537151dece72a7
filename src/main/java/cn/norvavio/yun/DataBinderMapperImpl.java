/*
 * Data-binding mapper that defines no layouts of its own. It points the framework to two
 * dependency mappers and answers lookups from tables that are empty except for BR id 0.
 */
package cn.norvavio.yun;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("all")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Holds no entries, so get returns 0 and the tag checks in both getDataBinder overloads never
   * run; both return null.
   */
  private static final android.util.SparseIntArray bindableIds = new android.util.SparseIntArray(0);

  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> dependencies = new ArrayList<DataBinderMapper>(2);
    // The framework also asks each mapper listed here, so bindings come from these modules.
    dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    dependencies.add(new com.norvavio.woa.lib.wui.DataBinderMapperImpl());
    return dependencies;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Id 0 maps to "_all"; any other id returns null from the SparseArray.
    return BrIdHolder.brIds.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
    if (bindableIds.get(layoutId) > 0) {
      if ((Object)view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The table is empty, so every tag, like null, gives 0.
    final Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
    return tmpVal == null?0:tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    if (bindableIds.get(layoutId) > 0) {
      if ((Object)views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }

  private static class BrIdHolder {
    static final android.util.SparseArray<String> brIds = new android.util.SparseArray<String>(1);
    static {
      brIds.put(0, "_all");
    }
  }
}
