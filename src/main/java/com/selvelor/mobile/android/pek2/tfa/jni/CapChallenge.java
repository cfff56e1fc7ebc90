/*
 * Challenge returned when activation begins, holding the challenge text and a type code. The type
 * code is resolved to an enum only when getChallengeType is called.
 */
package com.selvelor.mobile.android.pek2.tfa.jni;

public class CapChallenge {
    private final String challenge;
    private final String challengeType;

    public CapChallenge(final String challenge, final String challengeType) {
        this.challenge = challenge;
        this.challengeType = challengeType;
    }

    public String getChallenge() {
        return challenge;
    }

    public ChallengeType getChallengeType() throws UnknownChallengeTypeException {
        // Resolution happens on each call, so an unknown code fails here and not at construction.
        return ChallengeType.fromString(challengeType);
    }

    public enum ChallengeType {
        LOGON("2"),
        SIGN("1");

        private final String stringRepr;

        ChallengeType(String stringRepr) {
            this.stringRepr = stringRepr;
        }

        /**
         * Linear scan over the values: "2" gives LOGON and "1" gives SIGN. Any other string,
         * including null, throws UnknownChallengeTypeException, because equals(null) is false.
         */
        public static ChallengeType fromString(final String string) throws UnknownChallengeTypeException {
            for (final ChallengeType type : ChallengeType.values()) {
                if (type.stringRepr.equals(string)) {
                    return type;
                }
            }

            throw new UnknownChallengeTypeException();
        }
    }
}
