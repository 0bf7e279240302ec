/*
 * Holds one menu payload as plain fields: four single ServiceItem entries (loan, oil, phoneBill,
 * welfare) and three lists of ServiceItem. Getters and setters read and replace the stored
 * references directly, with no copying, defaults or validation. Every field is therefore null
 * until it is set, and a caller that gets a list shares it with this object.
 */
package com.renlevio.transport.driver.service.entity;

import java.util.List;

public class ServiceHomeMenuResponse {

    private ServiceItem loan;
    private ServiceItem oil;
    private ServiceItem phoneBill;
    private ServiceItem welfare;
    /**
     * Unlike the single-item fields above, the three lists may hold any number of entries,
     * including none, and nothing here makes them non-null.
     */
    private List<ServiceItem> phoneBillOrCreditCard;
    private List<ServiceItem> services;
    private List<ServiceItem> legalAdvice;


    public List<ServiceItem> getLegalAdvice() {
        return legalAdvice;
    }

    public ServiceItem getLoan() {
        return loan;
    }

    public ServiceItem getOil() {
        return oil;
    }

    public ServiceItem getPhoneBill() {
        return phoneBill;
    }

    public List<ServiceItem> getPhoneBillOrCreditCard() {
        return phoneBillOrCreditCard;
    }

    public List<ServiceItem> getServices() {
        return services;
    }

    public ServiceItem getWelfare() {
        return welfare;
    }

    public void setLegalAdvice(List<ServiceItem> legalAdvice) {
        this.legalAdvice = legalAdvice;
    }

    public void setLoan(ServiceItem loan) {
        this.loan = loan;
    }

    public void setOil(ServiceItem oil) {
        this.oil = oil;
    }

    public void setPhoneBill(ServiceItem phoneBill) {
        this.phoneBill = phoneBill;
    }

    public void setPhoneBillOrCreditCard(List<ServiceItem> phoneBillOrCreditCard) {
        this.phoneBillOrCreditCard = phoneBillOrCreditCard;
    }

    public void setServices(List<ServiceItem> services) {
        this.services = services;
    }

    public void setWelfare(ServiceItem welfare) {
        this.welfare = welfare;
    }
}
