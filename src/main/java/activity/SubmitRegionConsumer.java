/*
 * Carries a driver profile submission until an upload emits its result. The values are age,
 * appointRoutes, the online, workOutside and hasTruck flags, province, city, district, address,
 * salary, three certificate files and the contact lists. It then forwards them, with the emitted
 * AttachFileBean array, to UserLogic.invokeSubmitDriverProfileWithoutId.
 */
package activity;

import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class SubmitRegionConsumer implements Consumer {

  public final UserLogic owner;
  public final String age;
  public final String appointRoutes;
  public final boolean online;
  public final boolean workOutside;
  public final boolean hasTruck;
  public final CityBean province;
  public final CityBean city;
  public final CityBean district;
  public final String address;
  public final String salary;
  public final AttachFileBean cargoCertFile;
  public final AttachFileBean hazardousCertFile;
  public final AttachFileBean escortCertFile;
  public final List contactNames;
  public final List contactPhones;
  public final int requestId;

  /**
   * Takes the same values as SubmitTripConsumer minus driverId. Keep both constructors and their
   * accept calls in the same order so the values line up by position.
   */
  public SubmitRegionConsumer(UserLogic owner, String age, String appointRoutes, boolean online, boolean workOutside, boolean hasTruck, CityBean province, CityBean city, CityBean district, String address, String salary, AttachFileBean cargoCertFile, AttachFileBean hazardousCertFile, AttachFileBean escortCertFile, List contactNames, List contactPhones, int requestId) {
    this.owner = owner;
    this.age = age;
    this.appointRoutes = appointRoutes;
    this.online = online;
    this.workOutside = workOutside;
    this.hasTruck = hasTruck;
    this.province = province;
    this.city = city;
    this.district = district;
    this.address = address;
    this.salary = salary;
    this.cargoCertFile = cargoCertFile;
    this.hazardousCertFile = hazardousCertFile;
    this.escortCertFile = escortCertFile;
    this.contactNames = contactNames;
    this.contactPhones = contactPhones;
    this.requestId = requestId;
  }

  @Override
  public final void accept(Object obj) {
    // A non-array emission fails the AttachFileBean[] cast with ClassCastException before the
    // forwarding call runs.
    UserLogic.invokeSubmitDriverProfileWithoutId(owner, age, appointRoutes, online, workOutside, hasTruck, province, city, district, address, salary, cargoCertFile, hazardousCertFile, escortCertFile, contactNames, contactPhones, requestId, (AttachFileBean[])obj);
  }
}
