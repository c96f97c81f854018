/*
 * Describes the device that sent an event by a numeric kind code. Known turns the code into a
 * model name followed by its version and build date. Unknown gives a short name for codes 0 to 2
 * and a generic label for the rest. toStringEx appends the raw code to either text.
 */
package valtenor.logEvents;

import Util.Calendar;

public abstract class Sender
{ 
    public static final int ETHM = 0;
	public static final int STAM1_PE = 1;
	public static final int SMET256 = 2;
    public static final int ETHM1 = 3;
    public static final int ETHM2 = 4;
    public static final int GPRS_T1 = 5;
    public static final int GPRS_T2 = 6;
    public static final int MICRA = 7;
    public static final int VERSA_ETH = 8;
    public static final int VERSA_ETH_GPRS_A = 9;
    public static final int VERSA_ETH_GPRS_B = 10;
    public static final int GPRS_T1_PLUS = 11;
    public static final int GPRS_T5_ETH = 12;
    public static final int GPRS_T5_GPRS_A = 13;
    public static final int GPRS_T5_GPRS_B = 14;
    public static final int INTEGRA_WRL_SIM300 = 15;
    public static final int INTEGRA_WRL_LEON = 16;
    public static final int GSM_LT_1 = 17;
    public static final int GSM_LT_2 = 18;
    public static final int GSM_4 = 19;
    public static final int GSM_5_SIM_1 = 20;
    public static final int GSM_5_SIM_2 = 21;
	/**
	 * Set by each subclass constructor and matched against the constants above.
	 */
	protected int kind;

    /**
     * e.g. new Unknown(1).toStringEx() gives "ETHM [1]".
     */
    public String toStringEx()
    {
        return toString()+ " ["+kind+"]";
    }

    public static class Unknown extends Sender
    {
        public Unknown(int kind)
        {
            this.kind = kind;
        }

        @Override
        public String toString()
        {
            // Unknown maps by numeric value, so code 0 (the ETHM constant) prints "SMET", 1 prints
            // "ETHM" and 2 prints "GPRS"; any other code gives "Unknown " plus the number.
            switch (kind)
            {
                case ETHM:
                    return "SMET";
                case STAM1_PE:
                    return "ETHM";
                case SMET256:
                    return "GPRS";
                default:
                    return "Unknown "+kind;
            }
        }
    }

	public static class Known extends Sender
	{
		private double version;
        private Calendar build;
		/**
		 * version and build are stored as given; toString formats build, so it must not be null.
		 */
		public Known(int kind, double version, Calendar build)
		{
            this.kind = kind;
            this.version = version;
            this.build = build;
		}

		@Override
		public String toString()
		{
			String name;
			switch (kind)
			{
				case ETHM:
					name = "ETHM";
					break;

				case STAM1_PE:
					name = "STAM-1";
					break;

                case SMET256:
					name = "SMET256";
					break;

                case ETHM1:
					name = "ETHM-1";
					break;

				case ETHM2:
					name = "ETHM-2";
					break;

                case GPRS_T1:
					name = "GPRS T1";
					break;

                case GPRS_T2:
					name = "GPRS T2";
					break;

                case MICRA:
					name = "MICRA";
					break;

                case VERSA_ETH:
					name = "VERSA-ETH";
					break;

                case VERSA_ETH_GPRS_A:
					name = "VERSA-ETH (GPRS A)";
					break;

                case VERSA_ETH_GPRS_B:
					name = "VERSA-ETH (GPRS B)";
					break;

                case GPRS_T1_PLUS:
					name = "GPRS T1+";
					break;

                case GPRS_T5_ETH:
					name = "GPRS T5 (ETH)";
					break;

                case GPRS_T5_GPRS_A:
					name = "GPRS T5 (GPRS A)";
					break;

                case GPRS_T5_GPRS_B:
					name = "GPRS T5 (GPRS B)";
					break;

                case INTEGRA_WRL_SIM300:
					name = "INTEGRA 128-WRL (SIM300)";
					break;

                case INTEGRA_WRL_LEON:
					name = "INTEGRA 128-WRL (LEON)";
					break;

                case GSM_LT_1:
					name = "GSM LT-1";
					break;
                    
                case GSM_LT_2:
					name = "GSM LT-2";
					break;

                case GSM_4:
					name = "GSM-4";
					break;

                case GSM_5_SIM_1:
					name = "GSM-5 SIM 1";
					break;

                case GSM_5_SIM_2:
					name = "GSM-5 SIM 2";
					break;
					
				default:
				{
					// Codes without a case, e.g. 30, print as Device number '30'.
					name = "Device number '"+kind+"'";
					break;
				}
			}
            // Formats the version with two decimals, e.g. 1.5 becomes "1.50", and turns a comma
            // decimal separator from the default locale into a dot.
            String sVersion = String.format("%2.02f", version).replace(',', '.');
			// Gives text such as "GPRS T1 v.1.50 build " followed by the build date in yyyy-MM-dd
			// form.
			return String.format("%s v.%s build %s", name, sVersion, build.toString("yyyy-MM-dd"));
		}
	}
}
