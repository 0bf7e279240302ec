package activity;

import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Holds the driver profile fields until the upload finishes, then forwards them to
 * UserLogic.invokeSubmitDriverProfile along with the uploaded files. It has one more text field
 * and one more attachment than SubmitRegionConsumer.
 */
public final class SubmitTripConsumer implements Consumer {

  public final UserLogic owner;
  public final String textT;
  public final String textU;
  public final boolean flagV;
  public final boolean flagW;
  public final boolean flagX;
  public final CityBean cityY;
  public final CityBean cityZ;
  public final CityBean cityA;
  public final String textB;
  public final String textC;
  public final String textD;
  public final AttachFileBean attachE;
  public final AttachFileBean attachF;
  public final AttachFileBean attachG;
  public final List listH;
  public final List listI;
  public final int mode;

  public SubmitTripConsumer(UserLogic owner, String textT, String textU, boolean flagV, boolean flagW, boolean flagX, CityBean cityY, CityBean cityZ, CityBean cityA, String textB, String textC, String textD, AttachFileBean attachE, AttachFileBean attachF, AttachFileBean attachG, List listH, List listI, int mode) {
    this.owner = owner;
    this.textT = textT;
    this.textU = textU;
    this.flagV = flagV;
    this.flagW = flagW;
    this.flagX = flagX;
    this.cityY = cityY;
    this.cityZ = cityZ;
    this.cityA = cityA;
    this.textB = textB;
    this.textC = textC;
    this.textD = textD;
    this.attachE = attachE;
    this.attachF = attachF;
    this.attachG = attachG;
    this.listH = listH;
    this.listI = listI;
    this.mode = mode;
  }

  @Override
  public final void accept(Object obj) {
    // The upload result is cast to AttachFileBean[] and passed last. A different element type
    // would throw ClassCastException here.
    UserLogic.invokeSubmitDriverProfile(owner, textT, textU, flagV, flagW, flagX, cityY, cityZ, cityA, textB, textC, textD, attachE, attachF, attachG, listH, listI, mode, (AttachFileBean[])obj);
  }
}
