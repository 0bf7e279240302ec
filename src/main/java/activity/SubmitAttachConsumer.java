/*
 * Holds every argument of an identity-auth submission until a file upload emits its result. It
 * then calls UserLogic.invokePostIdentityAuth with those values in order and the emitted
 * AttachFileBean array last.
 */
package activity;

import com.renlevio.transport.base.bean.AttachFileBean;

import io.reactivex.rxjava3.functions.Consumer;

public final class SubmitAttachConsumer implements Consumer {

  public final UserLogic owner;
  public final AttachFileBean attachA;
  public final AttachFileBean attachB;
  public final String textV;
  public final String textW;
  public final String textX;
  public final String textY;
  public final String textZ;
  public final String textA;
  public final String textB;
  public final AttachFileBean attachC;
  public final AttachFileBean attachD;
  public final String textE;
  public final String textF;
  public final String textG;
  public final int action;

  /**
   * Fields are assigned by position and passed on in the same order in accept. Reordering the
   * parameters would silently swap the many same-typed Strings and attachments.
   */
  public SubmitAttachConsumer(UserLogic owner, AttachFileBean attachA, AttachFileBean attachB, String textV, String textW, String textX, String textY, String textZ, String textA, String textB, AttachFileBean attachC, AttachFileBean attachD, String textE, String textF, String textG, int action) {
    this.owner = owner;
    this.attachA = attachA;
    this.attachB = attachB;
    this.textV = textV;
    this.textW = textW;
    this.textX = textX;
    this.textY = textY;
    this.textZ = textZ;
    this.textA = textA;
    this.textB = textB;
    this.attachC = attachC;
    this.attachD = attachD;
    this.textE = textE;
    this.textF = textF;
    this.textG = textG;
    this.action = action;
  }

  @Override
  public final void accept(Object obj) {
    // The emitted value must be an AttachFileBean array; anything else fails the cast with
    // ClassCastException.
    UserLogic.invokePostIdentityAuth(owner, attachA, attachB, textV, textW, textX, textY, textZ, textA, textB, attachC, attachD, textE, textF, textG, action, (AttachFileBean[])obj);
  }
}
