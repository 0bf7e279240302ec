/*
 * Presenter that attaches a MerchantGoodsView at construction through the inherited attachView.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class MerchantGoodsPresenter extends BasePresenter<MerchantGoodsView> {
    public MerchantGoodsPresenter(MerchantGoodsView view) {
        attachView(view);
    }
}
