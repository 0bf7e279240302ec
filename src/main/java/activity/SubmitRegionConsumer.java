package activity;

import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Holds the driver profile fields for the call without an id until the upload finishes, then
 * forwards them to UserLogic.invokeSubmitDriverProfileWithoutId with the uploaded files.
 */
public final class SubmitRegionConsumer implements Consumer {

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
  public final AttachFileBean attachD;
  public final AttachFileBean attachE;
  public final AttachFileBean attachF;
  public final List listG;
  public final List listH;
  public final int mode;

  public SubmitRegionConsumer(UserLogic owner, String textT, String textU, boolean flagV, boolean flagW, boolean flagX, CityBean cityY, CityBean cityZ, CityBean cityA, String textB, String textC, AttachFileBean attachD, AttachFileBean attachE, AttachFileBean attachF, List listG, List listH, int mode) {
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
    this.attachD = attachD;
    this.attachE = attachE;
    this.attachF = attachF;
    this.listG = listG;
    this.listH = listH;
    this.mode = mode;
  }

  @Override
  public final void accept(Object obj) {
    // The argument order must match the invoked method exactly. The upload result is cast to
    // AttachFileBean[] and passed last.
    UserLogic.invokeSubmitDriverProfileWithoutId(owner, textT, textU, flagV, flagW, flagX, cityY, cityZ, cityA, textB, textC, attachD, attachE, attachF, listG, listH, mode, (AttachFileBean[])obj);
  }
}
