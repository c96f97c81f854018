/*
 * Parses one SIA monitoring block, given as a type character and its raw text, into an event, an
 * optional modifier and a comment, and renders them as readable text using dictionaries from the
 * resource bundle "files/sia". The static setLanguage(Locale) fills one map shared by every
 * instance. Parsing copies dictionary texts into the Event and Modyfier it builds, so a language
 * change reaches an existing object only after parse() or setLanguage() runs on it again. Every
 * setter of the primitive type or code re-parses at once, and getText and toString read only the
 * parsed fields. The nested Language subclasses hold dictionary entries, while Event and Modyfier
 * hold the parsed result.
 */
package pl.bralelix.monitoringformat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import pl.bralelix.monitoringformat.util.Utf8ResourceBundleControl;

/**
 * Representation of message for protocol SIA.
*/

public class SiaCode extends Code implements Cloneable {
    
    
    private static final long serialVersionUID = 5552497157443991884L;

    /**
     * Component for blocks: B, M, E and T. Use  value of  this type
     * only for reading value from property file.
     */
    public final static String BLOCK    = "B";
    
    /**
     * Cooperate with
     * {@link pl.bralelix.monitoringformat.SiaCode#BLOCK }
     */
    public final static String MODIFIER = "M";
    /**
     * Cooperate with
     * {@link pl.bralelix.monitoringformat.SiaCode#BLOCK }
     */
    public final static String EVENT = "E";

    /**
     * Cooperate with
     * {@link pl.bralelix.monitoringformat.SiaCode#BLOCK }
     */
    public final static String TYPE     = "T";
    

    /**
     * Values of blockType, derived by parse from the type character: an event block, an account
     * identifier, free ASCII text, or anything else.
     */
    public static final int TYPE_UNKNOWN        = 0;
    public static final int TYPE_EVENT          = 1;
    public static final int TYPE_ACCOUNT_ID     = 2;
    public static final int TYPE_ASCII            = 3;
    
    /**
     * For not existen events
     */
    public final static String T_UNUSED = "99";
    
    /**
     * Type characters that parse and getText switch on; getPrimitiveString casts primitiveType
     * back to char, so 'N' prints as N rather than 78.
     */
    public static final int CHAR_NEW_EVENT          = 'N';
    public static final int CHAR_OLD_EVENT          = 'O';
    public static final int CHAR_IDENTIFIER         = '#';
    public static final int CHAR_ASCII              = 'A';
    
    
    /**
     * Single slot shared by all instances; this class only stores and returns it and never sets it
     * itself.
     */
    private static SiaCode lastIdBlock = null;
    
    /**
     * Dictionary shared by every instance, keyed by prefix and code joined with an underscore,
     * e.g. "E_XY" for event code XY; setLanguage replaces its whole content, and the private
     * lookups cast entries to the subclass implied by the prefix.
     */
    private static HashMap<String, Language> language = new HashMap<>();
    
    private static Utf8ResourceBundleControl bundleControl = new Utf8ResourceBundleControl();
    
    
    static{
        // wczytanie domyślnego języka
        setLanguage(Locale.getDefault());
    }
  
    
    /**
     * The block type character as an int; it picks the branch in parse and getText.
     */
    private int primitiveType;
    /**
     * Raw block text as received, kept so the block can be parsed again after a language change.
     */
    private String primitiveCode;
    private int blockType               = TYPE_UNKNOWN;
    /**
     * Set only through setAddress; parse never changes it, but equals and hashCode include it.
     */
    private int address;
    
    /**
     * Null only before the first parse, since every branch of parse leaves an event set.
     */
    private Event       event;
    /**
     * Stays null when the event code is the first character or the block is not an event block.
     */
    private Modyfier    modyfier;
    /**
     * Text between the first and last '^' of an event block, or the whole raw text of identifier
     * and ASCII blocks; empty otherwise.
     */
    private String      comment                     = new String();

    
    /**
     * Leaves event null until a code is parsed; primitiveType 0 falls into the unknown branch of
     * getText.
     */
    public SiaCode() {
    }
    
    /**
     * Parses at once, so the object is complete after construction without the intermediate parse
     * that setting type and code one by one causes.
     */
    public SiaCode(int primitiveType, String primitiveCode) {
        parse(primitiveType, primitiveCode);
    }
    
    
    /**
     * Builds the object from a binary record; see readObject for the layout and for how len is
     * counted.
     */
    @Deprecated
    public SiaCode(ByteArrayInputStream in, int len) throws IOException{
        readObject(in, len);
    }

    public static SiaCode getLastIdBlock() {
        return lastIdBlock;
    }

    public static void setLastIdBlock(SiaCode lastIdBlock) {
        SiaCode.lastIdBlock = lastIdBlock;
    }

    /**
     * Returns the live shared map, so changes made through it affect every later parse in every
     * instance.
     */
    public static HashMap<String, Language> getLanguage() {
        return language;
    }
    
    
    /**
     * Load dictionarys for selected language
     * @param locale
     */
    public static void setLanguage(Locale locale){
        // Clearing first means entries of the previous language do not survive when the new bundle
        // lacks them.
        language.clear();
        
        // Dropping the country means only the language selects the bundle, so "en_US" and "en"
        // load the same dictionaries.
        locale = new Locale(locale.getLanguage(), "");
        ResourceBundle bundle = ResourceBundle.getBundle("files/sia",locale, bundleControl);
        Enumeration<String> strEnumeration = bundle.getKeys();
        
        while (strEnumeration.hasMoreElements()) {
            
            String keyInBundle = strEnumeration.nextElement();
            
            // Companion "_ex" keys are read together with their event key below, so they are
            // skipped as entries of their own.
            if(keyInBundle.endsWith("_ex"))
                continue;

            // Every key needs at least two underscore-separated parts and event keys four (prefix,
            // code, kind, data type); fewer parts make nextToken throw NoSuchElementException.
            StringTokenizer token = new StringTokenizer(keyInBundle, "_");
            String type = token.nextToken();
            String code = token.nextToken();
            
            
            String desc = "";
            // The map key drops kind and data type, so "E_XY_A_01" is stored under "E_XY" and a
            // later key with the same prefix and code overwrites it.
            String key = makeKey(type, code);
            Language value = null;
            
            if(type.equals(BLOCK)){
                desc = bundle.getString(keyInBundle);
                value = new B_Language(code, desc);                
            }else if(type.equals(MODIFIER)){
                desc = bundle.getString(keyInBundle);
                value = new M_Language(code, desc);
            }else if(type.equals(EVENT)){
                int kind = parseKindEvent(token.nextToken());
                String dataType = token.nextToken();
                
                desc = bundle.getString(keyInBundle);
                // Each event key needs a "_ex" companion in the bundle; getString throws
                // MissingResourceException otherwise, which ends the whole load.
                String descEx = bundle.getString(keyInBundle+"_ex");
                value = new E_Language(code, kind, dataType, desc, descEx);
            }else if(type.equals(TYPE)){
                desc = bundle.getString(keyInBundle);
                value = new T_Language(code, desc);
            }
            
            // Keys whose prefix is not B, M, E or T reach this point with value null and are
            // stored as null.
            language.put(key, value);
        
        }
    }
        
    /**
     * Only the first character of the kind token decides, so "A" and "Alarm" both give ALARM;
     * matching is case-sensitive, and any unmatched letter gives NONE_TYPE.
     */
    private static int parseKindEvent(String token){
        String k = token.substring(0, 1);
        if(k.equals("?") ){
            return NONE_TYPE;
        }else if(k.equals("A") ){
            return ALARM;
        }else if(k.equals("Z") ){
            return ARM;
        }else if(k.equals("W") ){
            return DISARM;
        }else if(k.equals("F") ){
            return FAILURE;
        }else if(k.equals("N") ){
            return RESTORE;
        }else if(k.equals("T") ){
            return TEST;
        }else if(k.equals("U") ){
            return WARNING;
        }else if(k.equals("P") ){
            return INFO;
        }
        
        return NONE_TYPE;
    }
    
    /**
     * Builds the key shared by setLanguage and the lookups, e.g. ("M", "XY") gives "M_XY".
     */
    private static String makeKey(String k1, String k2){
        return k1+"_"+k2;
    }
    
    /**
     * Returns null when the code has no entry; the cast relies on setLanguage storing only
     * M_Language under "M_" keys.
     */
    private static M_Language getM_Language(String code){
        return (M_Language) language.get(makeKey(MODIFIER, code));
    }
    
    private static E_Language getE_Language(String code){
        return (E_Language) language.get(makeKey(EVENT, code));
    }
    
    private static T_Language getT_Language(String code){
        return (T_Language) language.get(makeKey(TYPE, code));
    }
    
    /**
     * Update data of object using SIA code
     * @param sia 
     */
    public void update(SiaCode sia){
        // Only type and code are copied; address and the inherited ident keep their values, and
        // blockType is recomputed by parse.
        primitiveType = sia.primitiveType;
        primitiveCode = sia.primitiveCode;
        
        parse();
    }

    public void writeObject(ByteArrayOutputStream out) throws IOException{
    }
    
    /**
     * Throws NullPointerException when no code has been parsed yet.
     */
    @Override
    public int getKind() {
        return event.getKind();
    }

    public Event getEvent() {
        return event;
    }

    public Modyfier getModyfier() {
        return modyfier;
    }
    
    
    /**
     * Record layout: 6 bytes of identifier cut at the first zero byte, one byte of type character,
     * then len - 7 bytes of text, so len counts the whole record; e.g. len 20 leaves 13 text
     * bytes, decoded with the platform default charset.
     */
    @Deprecated
    public void readObject(ByteArrayInputStream in, int len) throws IOException {
        byte[] bIdent = new byte[6];
        in.read(bIdent);         
        // Kept whole when none of the six bytes is zero.
        ident = new String(bIdent);
        
        for(int i = 0; i < bIdent.length; i++){
            if(bIdent[i] == 0){
                ident = new String(bIdent, 0, i);
                break;
            }
        }

        // At end of stream read() returns -1, which matches no type character and so parses as an
        // unknown block.
        int type = in.read();
        byte[] bText = new byte[len - 7];
        in.read(bText);

        parse(type, new String(bText));
    }

    
    @Override
    public void setLanguage() {
        // Uses whatever the shared dictionaries hold now, i.e. the result of the last static
        // setLanguage call.
        parse();
    }
    
    /**
     * Re-parsing primitive data using current language
     */
    public void parse(){
        parse(primitiveType, primitiveCode);
    }

    /**
     * Identifier and ASCII blocks carry the raw text as the comment and get a blank event of kind
     * INFO; unknown types get a blank event with default kind NONE_TYPE. The event, modifier and
     * comment are reset first, so nothing from an earlier parse stays.
     */
    private void parse(int primitiveType, String primitiveCode) {
            
        this.primitiveType      = primitiveType;
        this.primitiveCode      = primitiveCode;
        event                   = null;
        modyfier                = null;
        comment                 = "";
        
        // 'N' and 'O' share one path; the letter changes nothing in the parsed result, only in
        // getPrimitiveString.
        switch (primitiveType) {
            case CHAR_IDENTIFIER:
                blockType = TYPE_ACCOUNT_ID;
                // getText shows '#' plus the inherited ident for this type, not this comment.
                comment   = primitiveCode;
                event = new Event("", "");
                event.setKind(INFO);
                break;
            case CHAR_ASCII:
                blockType = TYPE_ASCII;
                comment   = primitiveCode;
                event  = new Event("", "");
                event.setKind(INFO);
                break;
            case CHAR_NEW_EVENT:
            case CHAR_OLD_EVENT:
                blockType = TYPE_EVENT;
                parseEvent(primitiveCode);
                break;
            default:
                blockType = TYPE_UNKNOWN;
                event = new Event("", "");
                break;
                
        }
        
        // Only reachable when parseEvent returned early because no uppercase letter was found; the
        // event is then blank, as for an empty code.
        if(event == null){
            parseEvent("");
        }
    }
    
    /**
     * Splits text of the form [2-char modifier code, number, optional '/'] event code of 2 chars,
     * number, optional ^comment^; e.g. "ab12/XY05^door^" gives modifier "ab" with number "12",
     * event "XY" with number "05" and comment "door".
     */
    private void parseEvent(String s){
        
        if(s.length() == 0){
            event  = new Event("", "");
            return;
        }
        
        // szukanie gdzie jest to modifiera
        int index = -1;
        // The event code starts at the first uppercase ASCII letter and everything before it is
        // the modifier, so modifier codes and numbers must not contain uppercase letters.
        for(int i = 0; i < s.length(); i++){
            char z = s.charAt(i);
            if(z >= 'A' && z <= 'Z'){
                index = i;
                break;
            }
        }
        
        // With no uppercase letter the event stays null, and parse() then gives it a blank one.
        if(index == -1) return;
            
        boolean separator = false;
            
        // A '/' directly before the event code separates it from the modifier number and is left
        // out of that number.
        if(index > 0){
                
            if( s.charAt(index-1) == '/' ){
                separator = true;
            }      
        }
            
        // blok modifiera
        if(index > 0){
                
            int endIndex = index;
            
            if(separator){
                endIndex--;
            }
        
            // The modifier code is always the first two characters and the number runs up to the
            // event code or its '/'; a shorter prefix, as in "a/XY" or "aXY", makes substring
            // throw.
            String sCode = s.substring(0,2);
            String sNumber = s.substring(2,endIndex);
            
            String sText = sCode;
            M_Language ml = getM_Language(sCode);
            // Without a dictionary entry the modifier text falls back to its code.
            if(ml != null) sText = ml.getText();
            
            modyfier = new Modyfier(sCode, sText, sNumber);
        }
            
        // blok event
        int startCommentIndex = s.indexOf("^", index);
        int endCommentIndex = s.lastIndexOf("^", s.length());

        if(startCommentIndex == -1)
            startCommentIndex = s.length();
            
        // The event code is the two characters at index; fewer remaining, as in "abX", make
        // substring throw.
        String sCode = s.substring(index, index+2);
        String sNumber = s.substring(index+2, startCommentIndex);
            
        // language
        E_Language el = getE_Language(sCode);
            
        if( el == null){
            // Unknown codes get text showing the raw code and number, e.g. "XY [05]", kind
            // NONE_TYPE and no data part.
            event = new Event(sCode, sNumber);
        }else{
            event = new Event(sCode, el.getKind(), el.getDataTypeAsString(), sNumber, el.getTextFormat());
        }
            
        // komentarz
        if(startCommentIndex < endCommentIndex){
            comment =  s.substring(startCommentIndex+1, endCommentIndex);
        }
    }
    
    public int getBlockType() {
        return blockType;
    }

    public void setBlockType(int blockType) {
        // Holds only until the next parse, which recomputes the block type.
        this.blockType = blockType;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }
    
    /**
     * pattern is a MessageFormat pattern with {0} the type character and {1} the raw code; the
     * default "{0} {1}" gives "N XY05", and single quotes in a pattern act as quoting.
     */
    public String getPrimitiveString(String pattern){
        return MessageFormat.format(pattern, (char) primitiveType, primitiveCode);
    }
    
    public String getPrimitiveString(){
        return getPrimitiveString("{0} {1}");
    }

    public String getComment() {
        return comment;
    }
    
    @Override
    public String toString(){
        StringBuffer t = new StringBuffer(200);
        t.append(getPrimitiveString());
        t.append(" ");
        t.append(getText());
            
        return t.toString();
    }

    @Override
    public String getText() {
        // Event blocks go through getNText, ASCII blocks show the comment, and any other type
        // gives a fixed "Unknown type".
        switch (primitiveType) {
            case CHAR_IDENTIFIER:
                return "#"+getIdent();
            case CHAR_ASCII:
                return getAText();
            case CHAR_NEW_EVENT:
            case CHAR_OLD_EVENT:
                return getNText();
            default:
                return "Unknown type";
        }
    }
    
    private String getAText(){
        return comment;
    }
    
    /**
     * Joins event text, "modifier text: number", "data type: number" and the comment, each
     * followed by a space when non-empty; e.g. unknown code "XY05" gives "XY [05] ", so toString
     * yields "N XY05 XY [05] ".
     */
    private String getNText() {
        StringBuilder t = new StringBuilder(255);             

        t.append(event.getText());
        if(t.length() > 0) t.append(" ");                
        
        if(modyfier != null){
            String s = modyfier.getFormat();
            
            t.append(s);
            if(s.length() > 0) t.append(" ");
        }
        
        String blockT = event.getDataFormat();
        t.append(blockT);
        if(blockT.length() > 0) t.append(" "); 
        
        // The comment is bracketed only when something precedes it; otherwise it stands bare.
        if(comment.length() > 0){
            
            if(t.length() > 0){
                t.append(String.format("[%s]", comment));
            }else{
                t.append(comment);
            }
        }
        
        return t.toString();
    }
    
    public String getPrimitiveCode() {
        return primitiveCode;
    }

    public void setPrimitiveCode(String primitiveCode) {
        this.primitiveCode = primitiveCode;
        // Re-parses with the current type, so changing type and code one by one parses once with a
        // mismatched pair, which parseEvent can reject by throwing; update or the two-argument
        // constructor set both first.
        parse();
    }

    public int getPrimitiveType() {
        return primitiveType;
    }

    public void setPrimitiveType(int primitiveType) {
        this.primitiveType = primitiveType;
        parse();
    }

    
    /**
     * Uses the same fields as equals, so equal objects hash alike; the inherited ident takes part
     * in neither.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 89 * hash + this.primitiveType;
        hash = 89 * hash + Objects.hashCode(this.primitiveCode);
        hash = 89 * hash + this.blockType;
        hash = 89 * hash + this.address;
        hash = 89 * hash + Objects.hashCode(this.event);
        hash = 89 * hash + Objects.hashCode(this.modyfier);
        hash = 89 * hash + Objects.hashCode(this.comment);
        return hash;
    }

    /**
     * Event equality ignores the event's text and data type, so one code parsed under two
     * languages compares equal on the event, while a modifier compares its text too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SiaCode other = (SiaCode) obj;
        if (this.primitiveType != other.primitiveType) {
            return false;
        }
        if (this.blockType != other.blockType) {
            return false;
        }
        if (this.address != other.address) {
            return false;
        }
        if (!Objects.equals(this.primitiveCode, other.primitiveCode)) {
            return false;
        }
        if (!Objects.equals(this.comment, other.comment)) {
            return false;
        }
        if (!Objects.equals(this.event, other.event)) {
            return false;
        }
        if (!Objects.equals(this.modyfier, other.modyfier)) {
            return false;
        }
        return true;
    }

    /**
     * Event and Modyfier are copied so the clone can be changed through their setters without
     * touching the original; their fields are Strings and ints, so shallow copies of them suffice.
     */
    @Override
    public SiaCode clone() throws CloneNotSupportedException {
        SiaCode cloned = (SiaCode) super.clone();
        cloned.event = (cloned.event != null) ? cloned.event.clone() : null;
        cloned.modyfier = (cloned.modyfier != null) ? cloned.modyfier.clone() : null;
        return cloned;
    }
    
    
    /**
     * Modifier prefix of an event block: two-character code, dictionary text or the code when
     * none, and the number that followed it.
     */
    public static class Modyfier implements Serializable, Cloneable{
        
        private String code;
        private String text;
        private String number;

        public Modyfier(String code, String text, String number) {
            this.code = code;
            this.text = text;
            this.number = number;
        }

        public String getCode() {
            return code;
        }
        
        public void setCode(String code) {
            this.code = code;
        }


        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
        
        public String getFormat(){
            // E.g. text "Area" and number "12" give "Area: 12".
            return String.format("%s: %s", text, number);
        }
        
        @Override
        public String toString(){
            // Code and number joined, e.g. "ab12", without any '/' separator.
            return code + number;
        }

        @Override
        public int hashCode() {
            int hash = 7;
            hash = 73 * hash + Objects.hashCode(this.code);
            hash = 73 * hash + Objects.hashCode(this.text);
            hash = 73 * hash + Objects.hashCode(this.number);
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Modyfier other = (Modyfier) obj;
            if (!Objects.equals(this.code, other.code)) {
                return false;
            }
            if (!Objects.equals(this.text, other.text)) {
                return false;
            }
            if (!Objects.equals(this.number, other.number)) {
                return false;
            }
            return true;
        }

        @Override
        public Modyfier clone() throws CloneNotSupportedException {
            return (Modyfier) super.clone();
        }
    }
    
    
    /**
     * Parsed event: code, one of the inherited kind constants, data-type name, the number after
     * the code and display text.
     */
    public static class Event implements Cloneable, Serializable {
    
        private static final long serialVersionUID = -3891035614034413926L;
        private String code;
        private String text;
        private int kind                    = 0;
        private String  dataType;
        private String  dataNumber;
        
    
        public Event(String code, String number) {
            // Event("XY", "05") gets text "XY [05]", while Event("", "") gets " []" with a leading
            // space; data type T_UNUSED suppresses the data part.
            this(code, NONE_TYPE, T_UNUSED, number, String.format("%s [%s]", code, number));
        }
    
        public Event(String code, int kind, String dataType, String text) {
            // Leaves dataNumber empty.
            this(code, kind, dataType, "", text);
        }

        public Event(String code, int kind, String dataType, String dataNumber, String text) {
            this.code = code;
            this.kind = kind;
            this.dataType = dataType;
            this.dataNumber = dataNumber;
            this.text = text;
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public String getDataNumber() {
            return dataNumber;
        }

        public void setDataNumber(String dataNumber) {
            this.dataNumber = dataNumber;
        }

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        public String getDataFormat() {
            String sDataType = dataType;
            // "-" is the value E_Language gives when the data type is T_UNUSED, and an event with
            // no dictionary entry keeps T_UNUSED itself; either way the data part is left out. This
            // throws if dataType is null.
            if(sDataType.equals("-") || sDataType.equals(T_UNUSED)) return "";
            
            return String.format("%s: %s", dataType, dataNumber);
        }

        @Override
        public Event clone() {
            // Event implements Cloneable, so super.clone does not throw here; the catch only
            // satisfies the checked exception.
            try {
                return (Event)super.clone();
                
            } catch (CloneNotSupportedException ex) {
                throw new InternalError(ex.getMessage());
            }
        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals: code, kind and dataNumber.
            int hash = 3;
            hash = 53 * hash + Objects.hashCode(this.code);
            hash = 53 * hash + this.kind;
            hash = 53 * hash + Objects.hashCode(this.dataNumber);
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Event other = (Event) obj;
            if (this.kind != other.kind) {
                return false;
            }
            if (!Objects.equals(this.code, other.code)) {
                return false;
            }
            if (!Objects.equals(this.dataNumber, other.dataNumber)) {
                return false;
            }
            return true;
        }
    }
    
    
    /**
     * Dictionary entry with code and text; equals requires the exact same subclass, so a B and an
     * M entry with equal code and text still differ.
     */
    public static abstract class Language implements Serializable, Cloneable  {
        
        protected String code;
        protected String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public Language clone() throws CloneNotSupportedException {
            return (Language) super.clone();
        }

        @Override
        public int hashCode() {
            int hash = 7;
            hash = 29 * hash + Objects.hashCode(this.code);
            hash = 29 * hash + Objects.hashCode(this.text);
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Language other = (Language) obj;
            if (!Objects.equals(this.code, other.code)) {
                return false;
            }
            if (!Objects.equals(this.text, other.text)) {
                return false;
            }
            return true;
        }

        
    }
    
    
    /**
     * Entry for "B_" keys, stored in the shared map under that key.
     */
    public static class B_Language extends Language implements Cloneable {
        
        public B_Language(String code, String text) {
            this.code = code;
            this.text = text;
        }

        @Override
        public B_Language clone() throws CloneNotSupportedException {
            return (B_Language) super.clone();
        }
    }
    
    
    public static class M_Language extends Language implements Cloneable {
        
        public M_Language(String code, String text) {
            this.code = code;
            this.text = text;
        }
        
        @Override
        public M_Language clone() throws CloneNotSupportedException {
            return (M_Language) super.clone();
        }
    }
    
    /**
     * Data-type names from "T_" keys, looked up by E_Language.getDataTypeAsString.
     */
    public static class T_Language extends Language implements Cloneable {
        
        public T_Language(String code, String text) {
            this.code = code;
            this.text = text;
        }
        
        @Override
        public T_Language clone() throws CloneNotSupportedException {
            return (T_Language) super.clone();
        }
    }
    
    /**
     * Entry for "E_" keys: besides code and text, the kind parsed from the key, the raw data-type
     * code and the extra "_ex" text.
     */
    public static class E_Language extends Language implements Cloneable {
        
        /**
         * Returned instead of a data-type name when the entry has none; Event.getDataFormat treats
         * it as no data part.
         */
        private final static String DEFAULT_DATA_TYPE = "-";
        
        private int kind                = 0;
        private String dataType;
        private String textEx; //additional text
        
        public E_Language(String code, int kind, String dataType, String text, String textEx) {
            this.code = code;
            this.kind = kind;
            this.dataType = dataType;
            this.text = text;
            this.textEx = textEx;
        }
        
        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public String getTextEx() {
            return textEx;
        }

        public void setTextEx(String textEx) {
            this.textEx = textEx;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }
        
        /**
         * T_UNUSED gives "-"; otherwise the "T_" dictionary text for the data type, or the raw
         * code when no such entry exists, so "01" without "T_01" stays "01".
         */
        public String getDataTypeAsString(){
            String dataTypeAsString = DEFAULT_DATA_TYPE;
            if(isDataTypeValid()){

                T_Language tl = getT_Language(dataType);
                dataTypeAsString = dataType;
                if(tl != null) dataTypeAsString = tl.getText();
            }
            
            return dataTypeAsString;
        }
        
        /**
         * Throws NullPointerException when dataType is null; entries built by setLanguage always
         * take one from the key.
         */
        public boolean isDataTypeValid(){
            return !dataType.equals(T_UNUSED); 
        }
        
        /**
         * Appends the extra text in parentheses when non-empty, e.g. text "Text" and extra "more"
         * give "Text (more)"; a null extra text throws.
         */
        public String getTextFormat(){
            StringBuffer t = new StringBuffer(text);
        
            if(textEx.length()>0)
                t.append(String.format(" (%s)", textEx));
            
            return t.toString();
        }

        @Override
        public E_Language clone() throws CloneNotSupportedException {
            return (E_Language) super.clone();
        }

        @Override
        public int hashCode() {
            // Covers kind, dataType and textEx only; the inherited code and text take part in
            // neither this nor equals.
            int hash = 5;
            hash = 13 * hash + this.kind;
            hash = 13 * hash + Objects.hashCode(this.dataType);
            hash = 13 * hash + Objects.hashCode(this.textEx);
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final E_Language other = (E_Language) obj;
            if (this.kind != other.kind) {
                return false;
            }
            if (!Objects.equals(this.dataType, other.dataType)) {
                return false;
            }
            if (!Objects.equals(this.textEx, other.textEx)) {
                return false;
            }
            return true;
        }
    }
    
}
