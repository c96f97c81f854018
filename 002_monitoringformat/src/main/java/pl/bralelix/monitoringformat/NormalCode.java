/*
 * Wraps a single integer code that is read from and written to a stream as one byte and shown as
 * two uppercase hex digits. Its kind is always NONE_TYPE and its text is just that hex form, so
 * setLanguage has nothing to refresh.
 */
package pl.bralelix.monitoringformat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NormalCode extends Code implements Cloneable 
{
    private static final long serialVersionUID = 10;

    private int code;

    public NormalCode()
    {
    }

    public NormalCode(ByteArrayInputStream in) throws IOException
    {
        readObject(in);
    }
    
    public NormalCode(int code)
    {
        this.setCode(code);
    }
    
    /**
     * Parses hex, so "1F" gives 31, and toString returns "1F" again.
     */
    public NormalCode(String code)
    {
        this.setCode(Integer.parseInt(code, 16));
    }

    @Override
    public void setLanguage()
    {
           
    }    
       
    /**
     * ByteArrayOutputStream.write keeps only the low eight bits, so a code of 0x1FF is written as
     * 0xFF.
     */
    public void writeObject(ByteArrayOutputStream out) throws IOException
    {
        out.write(getCode());        
    }

    /**
     * At end of stream read returns -1, which is stored as the code and prints as "FFFFFFFF".
     */
    public void readObject(ByteArrayInputStream in) throws IOException
    {
        setCode(in.read());
    }
    
    /**
     * Copies only the number; ident is left unchanged.
     */
    public void update(NormalCode c)
    {
        this.code = c.code;
    }
    
    @Override
    public String getText()
    {
        return toString();
    }

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    @Override
    public int getKind()
    {
        return NONE_TYPE;
    }

    
    @Override
    public String toString()
    {
        return String.format("%1$02X", this.getCode());
    }

    /**
     * Based on code alone, like equals; ident does not count.
     */
    @Override
    public int hashCode()
    {
        int hash = 3;
        hash = 59 * hash + this.code;
        return hash;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final NormalCode other = (NormalCode) obj;
        if (this.code != other.code)
        {
            return false;
        }
        return true;
    }

    @Override
    public NormalCode clone() throws CloneNotSupportedException 
    {
        return (NormalCode) super.clone();
    }
}
