package transfer.report;

/** What ReportDispatcher takes: one report event, such as a ReportRecord. */
public abstract class BaseReport {
}
