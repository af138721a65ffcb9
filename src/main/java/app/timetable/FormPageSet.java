/*
 * Holds two form pages selected by the names "vba" and "hst"; any other name, or a page that was
 * never set, returns null.
 */
package app.timetable;

public class FormPageSet
{
    private FormPage hst;

    private FormPage vba;

    public final FormPage getPage(String aPageName)
    {
        FormPage page = null;

        if ("vba".equals(aPageName))
        {
            page = vba;
        }
        else if ("hst".equals(aPageName))
        {
            page = hst;
        }

        return page;
    }

}
