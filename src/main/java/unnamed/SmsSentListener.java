/*
 * Callback that shows a message in the owning CreditsScreen's message box with the trimmed
 * phoneInfo text inserted.
 */
package unnamed;

final class SmsSentListener
  implements Core.Callback
{
  private final CreditsScreen owner;
  
  SmsSentListener(CreditsScreen owner)
  {
    this.owner = owner;
  }
  
  public final void call()
  {
    this.owner.messageBox.show("G\u1eedi \u1ee9ng d\u1ee5ng \u0111\u1ebfn thu\u00ea bao " + this.owner.phoneInfo.getText().trim() + " th\u00e0nh c\u00f4ng.");
  }
}
