package activity;

import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Holds the truck owner submission fields until the upload finishes, then passes them, along with
 * the uploaded files, to UserLogic.invokeSubmitTruckOwnerInfo in constructor order.
 */
public final class SubmitCityConsumer implements Consumer {

  public final UserLogic owner;
  public final CityBean cityA;
  public final CityBean cityB;
  public final CityBean cityC;
  public final String textW;
  public final String textX;
  public final int type;
  public final String textZ;
  public final String textA;
  public final String textB;
  public final String textC;
  public final String textD;
  public final AttachFileBean attachE;
  public final AttachFileBean attachF;
  public final List listG;
  public final List listH;
  public final int mode;

  public SubmitCityConsumer(UserLogic owner, CityBean cityA, CityBean cityB, CityBean cityC, String textW, String textX, int type, String textZ, String textA, String textB, String textC, String textD, AttachFileBean attachE, AttachFileBean attachF, List listG, List listH, int mode) {
    this.owner = owner;
    this.cityA = cityA;
    this.cityB = cityB;
    this.cityC = cityC;
    this.textW = textW;
    this.textX = textX;
    this.type = type;
    this.textZ = textZ;
    this.textA = textA;
    this.textB = textB;
    this.textC = textC;
    this.textD = textD;
    this.attachE = attachE;
    this.attachF = attachF;
    this.listG = listG;
    this.listH = listH;
    this.mode = mode;
  }

  @Override
  public final void accept(Object obj) {
    // The emitted value is cast to AttachFileBean[], so the upload must produce exactly that type.
    UserLogic.invokeSubmitTruckOwnerInfo(owner, cityA, cityB, cityC, textW, textX, type, textZ, textA, textB, textC, textD, attachE, attachF, listG, listH, mode, (AttachFileBean[])obj);
  }
}
