/*
 * Delivers a PersonalCenterTemplateBean reply to the view of a PersonalCenterPresenter through
 * showPersonalCenterTemplate; a failed call reports its exception message through onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.PersonalCenterTemplateBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalCenterCallback implements Callback<PersonalCenterTemplateBean> {
    public final PersonalCenterPresenter presenter;

    public PersonalCenterCallback(PersonalCenterPresenter personalCenterPresenter) {
        this.presenter = personalCenterPresenter;
    }

    @Override
    public void onFailure(Call<PersonalCenterTemplateBean> call, Throwable t) {
        // Checked on every callback because the view field can be null by the time the reply
        // arrives; the result is then discarded.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<PersonalCenterTemplateBean> call, Response<PersonalCenterTemplateBean> response) {
        PersonalCenterTemplateBean personalCenterTemplateBean = response.body();
        // HTTP error replies reach here with a null body and are dropped without notice.
        if(personalCenterTemplateBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showPersonalCenterTemplate(response.body());
            }
        }
    }
}
