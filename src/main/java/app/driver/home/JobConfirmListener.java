/*
 * Dialog listener for one job: confirming passes the stored fragment, job and dialog to
 * RecruitListFragment.deleteFailJob, and cancelling forwards to DialogActions.onCancel.
 */
package app.driver.home;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.ui.dialog.DialogActions;
import com.renlevio.transport.driver.service.job.bean.JobBean;

public final class JobConfirmListener implements MessageDialog2.OnListener {
    public final RecruitListFragment fragment;
    public final JobBean job;

    public JobConfirmListener(RecruitListFragment recruitListFragment, JobBean jobBean) {
        this.fragment = recruitListFragment;
        this.job = jobBean;
    }

    @Override
    public final void onConfirm(BaseDialog baseDialog) {
        // The static call is given the fragment explicitly, so this listener keeps that reference
        // for as long as it lives.
        RecruitListFragment.deleteFailJob(this.fragment, this.job, baseDialog);
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        DialogActions.onCancel(this, baseDialog);
    }
}
