/*
 * Handles the skilled-road list request for ATAddDriverInfo. On success it opens a multi-select
 * dialog that requires at least one choice, and on confirm it writes the chosen entries and a
 * "/"-joined label back into the owner's public fields.
 */
package com.renlevio.transport.driver.ui.authInfo;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.SelectDialogX;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SkilledRoadLoader extends BaseLogic<List<DictBean>> {
  private ATAddDriverInfo owner;

  public SkilledRoadLoader(ATAddDriverInfo context) {
    owner = context;
  }

  /**
   * A null map changes nothing. Otherwise skilledRoads is replaced by the map's values, and the
   * label lists the same values in the same order.
   */
  private void fillSkilledRoads(BaseDialog dialog, HashMap map) {
    if (map != null) {
      owner.btnCommit.setEnabled(true);
      owner.skilledRoads = new ArrayList<DictBean>();
      Set set = map.keySet();
      Iterator keys = set.iterator();
      while (keys.hasNext()) {
        owner.skilledRoads.add((DictBean) map.get(keys.next()));
      }
      owner.tvTraffic.setText(StringUtil.formatStr("/", map.values().toArray()));
    }
  }

  @Override
  public void success(int i, int i1, List<DictBean> dictBeans, Object o) {
    new SelectDialogX.Builder(owner).setTitle("请选择擅长路况（可多选）").setCancelText("取消").setConfirmText("确定").setList(dictBeans)
        .setListener((dialog, map) -> fillSkilledRoads(dialog, map)).setMinSelect(1).show();
  }
}
