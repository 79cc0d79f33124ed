/**
 * Converts between ints and uppercase hex or binary text using a 16-entry digit table. The parsers
 * look up each digit's index and add index times 16 to the power of its place, computed as
 * exp(place * ln 16) and rounded, so "1F" gives 1*16 + 15 = 31. A character outside the table,
 * such as a lowercase letter, runs past the table and throws. The hex formatters keep only the low
 * byte, so 0x1AB prints as "AB". IntToBinString writes eight bits, most significant first, so 5
 * becomes "00000101".
 */
public class HexUtils
{
    char hex_table[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    final int HexStringToInt(String str)
    {
        double sum = 0;
        for(int i=0; i < str.length(); i++)
        {
            int k=0;
            while(str.charAt(i) != hex_table[k])
            {
                k++;
            }
            
            sum += k*(Math.exp((str.length()-i-1)*Math.log(16)));
            
        }        
        return (int)(double)(Math.round(sum));
    }
    
    final int HexCharToInt(char[] c)
    {
        double sum = 0;
        for(int i=0; i < c.length; i++)
        {
            int k=0;
            while(c[i] != hex_table[k])
            {
                k++;
            }
            
            sum += k*(Math.exp((c.length-i-1)*Math.log(16)));
            
        }        
        return (int)(double)(Math.round(sum));
    }      
    
    final String IntToHexString(int in)
    {
        in = in & 0x000000FF;
        return new String(hex_table, (in >> 4), 1) + new String(hex_table, (in-((in >> 4) << 4)), 1);
    }

    final void IntToHexChar(int in, char[] out, int pos)
    {
		in = in & 0x000000FF;
		int temp = in >> 4;
		out[pos] = hex_table[temp];
		temp = in-(temp << 4);
		out[pos+1] = hex_table[temp];
    }    
    
    final String IntToBinString(int in)
    {
        String back = "";
	int i;

	for(i=1 << 7; i > 0; i >>=1)
	{
		if(in >= i)
		{
			back += "1";
			in -= i;
		}
	        else
		{
			back += "0";
		}
    	}
        return back;
    }
}
