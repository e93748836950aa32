/*
 * Immutable code and message pair handed from the billing helper to its listeners. Only code 0
 * counts as success.
 */
package unnamed;

/**
 * Outcome of a billing operation: 0 is success, other Play codes (1 cancelled, 3 unavailable,
 * 7 already owned) and the helper's own negative codes are failures.
 */
final class BillingResult {
    final int response;

    final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    boolean isSuccess() {
        return response == 0;
    }

    boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // For example: "User canceled. (response: -1005:Unknown IAB Helper Error)".
        return message + " (response: " + AdManager.getResponseDesc(response) + ")";
    }
}
