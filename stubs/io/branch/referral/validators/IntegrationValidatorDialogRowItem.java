// Stands in for Branch's integration-validator dialog row: its detail message (d) and help link (e).
package io.branch.referral.validators;

public class IntegrationValidatorDialogRowItem {
    public String d;
    public String e;
}
