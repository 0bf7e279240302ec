/*
 * Starts three asynchronous requests through the inherited apiService and routes each outcome to
 * the attached AppInitView. Parameter verification goes to showAppSetConfig, the settings fetch to
 * showAppSetStatus, and register-or-login to showRegisterOrLogin. Every failure goes to onResult.
 * The methods share only the view and service that come from BasePresenter.
 */
package app.presenter;

import com.dorrivik.ymsh.model.AppSetBean;
import com.dorrivik.ymsh.model.RegisterOrLoginBean;
import app.base.mvp.BasePresenter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public class AppSetPresenter2 extends BasePresenter<AppInitView> {

    public AppSetPresenter2(AppInitView view) {
        attachView(view);
    }

    //获取APP设置
    public void loadAppSet(HashMap<String, String> params) {
        // enqueue returns at once, and view is checked again inside each handler, so the update is
        // dropped if the presenter holds no view when the reply lands.
        apiService.appParamsVerify(params).enqueue(new Callback<AppSetBean>() {
            @Override
            public void onFailure(Call<AppSetBean> call, Throwable t) {
                if (view != null) {
                    view.onResult(t.getMessage());
                }
            }

            @Override
            public void onResponse(Call<AppSetBean> call, Response<AppSetBean> response) {
                // A null body, which Retrofit gives for an HTTP error status, produces no call on
                // the view at all, not even onResult.
                if (response.body() != null) {
                    if (view != null) {
                        view.showAppSetConfig(response.body());
                    }
                }
            }
        });
    }

    //获取APP配置
    public void loadAppConfig(HashMap<String, String> params) {
        // This request decodes the same AppSetBean as loadAppSet but reports to a different view
        // method, which keeps the two replies apart.
        apiService.getAppSet(params).enqueue(new Callback<AppSetBean>() {
            @Override
            public void onFailure(Call<AppSetBean> call, Throwable t) {
                if (view != null) {
                    view.onResult(t.getMessage());
                }
            }

            @Override
            public void onResponse(Call<AppSetBean> call, Response<AppSetBean> response) {
                if (response.body() != null) {
                    if (view != null) {
                        view.showAppSetStatus(response.body());
                    }
                }
            }
        });
    }

    //注册或登录
    public void loginOrRegister(HashMap<String, String> params) {
        apiService.registerOrLogin(params).enqueue(new Callback<RegisterOrLoginBean>() {
            @Override
            public void onFailure(Call<RegisterOrLoginBean> call, Throwable t) {
                if (view != null) {
                    // Concatenating with an empty string turns a missing message into the text
                    // "null", so this onResult never receives a null reference.
                    view.onResult("" + t.getMessage());
                }
            }

            @Override
            public void onResponse(Call<RegisterOrLoginBean> call, Response<RegisterOrLoginBean> response) {
                if (response.body() != null) {
                    if (view != null) {
                        view.showRegisterOrLogin(response.body());
                    }
                }
            }
        });
    }
}
