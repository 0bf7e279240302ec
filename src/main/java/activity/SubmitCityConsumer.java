/*
 * Holds the arguments of a truck owner info submission until an upload emits its result. These
 * include province, city and district, the truck details, two certificate files and the contact
 * lists. It then forwards them, with the emitted AttachFileBean array, to
 * UserLogic.invokeSubmitTruckOwnerInfo.
 */
package activity;

import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class SubmitCityConsumer implements Consumer {

  public final UserLogic owner;
  public final CityBean province;
  public final CityBean city;
  public final CityBean district;
  public final String address;
  public final String extraInfoId;
  public final int distrType;
  public final String truckSize;
  public final String truckType;
  public final String truckTypeIds;
  public final String deleteId;
  public final String truckNum;
  public final AttachFileBean cargoCertFile;
  public final AttachFileBean hazardousCertFile;
  /**
   * contactNames and contactPhones are raw Lists, so their element types are not checked here.
   */
  public final List contactNames;
  public final List contactPhones;
  public final int requestId;

  /**
   * Parameter order must match the forwarding call in accept. Many neighbouring parameters are
   * Strings and would swap without a compile error.
   */
  public SubmitCityConsumer(UserLogic owner, CityBean province, CityBean city, CityBean district, String address, String extraInfoId, int distrType, String truckSize, String truckType, String truckTypeIds, String deleteId, String truckNum, AttachFileBean cargoCertFile, AttachFileBean hazardousCertFile, List contactNames, List contactPhones, int requestId) {
    this.owner = owner;
    this.province = province;
    this.city = city;
    this.district = district;
    this.address = address;
    this.extraInfoId = extraInfoId;
    this.distrType = distrType;
    this.truckSize = truckSize;
    this.truckType = truckType;
    this.truckTypeIds = truckTypeIds;
    this.deleteId = deleteId;
    this.truckNum = truckNum;
    this.cargoCertFile = cargoCertFile;
    this.hazardousCertFile = hazardousCertFile;
    this.contactNames = contactNames;
    this.contactPhones = contactPhones;
    this.requestId = requestId;
  }

  @Override
  public final void accept(Object obj) {
    // The emitted value is cast to AttachFileBean[] and passed after requestId.
    UserLogic.invokeSubmitTruckOwnerInfo(owner, province, city, district, address, extraInfoId, distrType, truckSize, truckType, truckTypeIds, deleteId, truckNum, cargoCertFile, hazardousCertFile, contactNames, contactPhones, requestId, (AttachFileBean[])obj);
  }
}
